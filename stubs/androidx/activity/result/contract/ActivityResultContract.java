package androidx.activity.result.contract;

/** Stand-in for AndroidX's ActivityResultContract: what a result launcher asks for. */
public abstract class ActivityResultContract {
}
