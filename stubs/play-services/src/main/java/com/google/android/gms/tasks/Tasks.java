// STAND-IN for Google Play services (com.google.android.gms), which works only through the Play services app
// on a device. It holds only the classes and members this project calls, in plain Java over the Android API.
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {}

    public static <TResult> Task<TResult> forResult(TResult result) { return complete(result, null); }

    public static <TResult> Task<TResult> forException(Exception exception) { return complete(null, exception); }

    private static <TResult> Task<TResult> complete(TResult result, Exception exception) {
        return new Task<TResult>() {
            @Override public boolean isSuccessful() { return exception == null; }
            @Override public TResult getResult() {
                // Play services throws RuntimeExecutionException here, not IllegalStateException.
                if (exception != null) throw new IllegalStateException(exception);
                return result;
            }
            @Override public Exception getException() { return exception; }
        };
    }
}
