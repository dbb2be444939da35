// Stand-in for androidx.appcompat's AppCompatActivity, whose AAR does not build here: the plain platform Activity.
package androidx.appcompat.app;

/**
 * The AndroidX class adds FragmentActivity and AppCompat layers; this one does not.
 */
public class AppCompatActivity extends android.app.Activity {
}
