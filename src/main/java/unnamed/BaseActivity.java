package unnamed;

import android.app.Activity;

/**
 * The plain activity the eraser screen extends.
 */
public class BaseActivity extends Activity {
}
