package android.support.v4.app;

/** Stand-in for the pre-AndroidX type in Ion's signatures (Ion 2.2.1 is not jetified); never instantiated. */
public class Fragment {
}
