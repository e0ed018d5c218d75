package onboarding;

/**
 * Gets the partner credentials a request returned (x_2 mode 7), to start the partner's
 * onboarding or micro-ATM screen with.
 */
public interface OnboardingListener {
    void startOnboarding(String partnerId, String apiKey, String merchantCode);
}
