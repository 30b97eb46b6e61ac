/*
 * Declares an empty class with no fields or methods.
 */
package jacky.alone.app.goldminer;

public class SplashGame {
}
