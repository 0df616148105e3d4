/*
 * Declares an empty Activity subclass that adds no members of its own.
 */
import android.app.Activity;

public class PFUtils extends Activity {
}
