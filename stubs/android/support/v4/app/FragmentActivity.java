package android.support.v4.app;

/** Stand-in for the pre-AndroidX type in Ion's signatures; the verifier needs it to be a Context. */
public class FragmentActivity extends android.app.Activity {
}
