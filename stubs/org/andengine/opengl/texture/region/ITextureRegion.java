/* Stand-in for AndEngine: a plain replacement that lets the game run without GL or audio. */
package org.andengine.opengl.texture.region;

/** Size of one tile (the whole region when it is not tiled). */
public interface ITextureRegion {
	float getWidth();

	float getHeight();
}
