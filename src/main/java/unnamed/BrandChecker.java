package unnamed;

/**
 * Decides where the payment button continues with a brand.
 */
public class BrandChecker {

    /**
     * A brand the brand validation knows needs details the checkout screen collects; any other
     * brand is submitted by the button itself.
     *
     * @param brand The payment brand.
     * @param validBrandFound Whether the brand validation contains the brand.
     * @return true when the checkout screen takes over the payment.
     */
    public static boolean isBrandSupported(String brand, boolean validBrandFound) {
        return brand != null && validBrandFound;
    }
}
