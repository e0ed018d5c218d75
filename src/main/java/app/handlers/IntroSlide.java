package app.handlers;

/**
 * One page of the intro pager: its title, its text and its picture (a drawable, or an animation
 * where the page shows a LottieAnimationView).
 */
public final class IntroSlide {
    public final String title;
    public final String message;
    public final int imageRes;

    public IntroSlide(String title, String message, int imageRes) {
        this.title = title;
        this.message = message;
        this.imageRes = imageRes;
    }
}
