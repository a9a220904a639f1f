/*
 * Validates phone numbers; matches needs the whole string to fit, so "+8613812345678" fails.
 */
package uitl;

public class Uitl {

    /**
     * An 11-digit mainland mobile number that starts with 1.
     */
    public static boolean isMobileNO(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
