package listeners;

import onboarding.OnboardingListener;

/**
 * OnboardingListener under the name the micro-ATM form uses: x_2 mode 7 hands it the partner
 * credentials (partner id, api key, merchant code) that start the micro-ATM host screen.
 */
public interface MicroAtmListener extends OnboardingListener {
}
