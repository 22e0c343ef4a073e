package unnamed;

/**
 * Interface definition for callbacks of the fingerprint authentication.
 */
public interface FingerprintAuthListener {

    /**
     * Invoked when the fingerprint is recognized.
     */
    void onFingerprintAuthenticated();

    /**
     * Invoked when the fingerprint authentication is canceled.
     */
    void onFingerprintAuthCanceled();

    /**
     * Invoked when the fingerprint authentication fails with an error.
     */
    void onFingerprintAuthError();
}
