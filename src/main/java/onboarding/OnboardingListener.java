package onboarding;

/**
 * Receives the onboarding credentials (ApiUrls.ONBOARDING through x_2 mode 7) and starts the
 * onboarding SDK's HostActivity with them.
 */
public interface OnboardingListener {
    void startOnboarding(String pId, String pApiKey, String mCode);
}
