/* Stand-in for the device's hidden android.os.FactoryTest with the vendor's isFactoryMode: a device under Robolectric is never in factory mode. */
package android.os;

public final class FactoryTest {
    public static boolean isFactoryMode() {
        return false;
    }
}
