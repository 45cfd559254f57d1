// Stand-in for androidx.appcompat AppCompatActivity: a FragmentActivity, nothing more.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
