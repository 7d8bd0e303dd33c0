package taskbuilder;

import apicall.ClientCall;
import apicall.Feature;

/** Stand-in for Google Play services' TaskApiCall builder; the device service is not here. */
public final class TaskBuilder {
    public boolean autoResolve;
    public ClientCall call;
    public Feature[] features;
    public int methodKey;

    public TaskBuilder build() {
        return this;
    }
}
