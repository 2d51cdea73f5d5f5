/*
 * Firebase Provider whose get() builds one of two components from values captured at construction,
 * with the constructor fixing kind. The FirebaseApp constructor gives kind 0, a
 * DataCollectionConfigStorage; the String constructor gives kind 1, a DefaultHeartBeatController.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Publisher;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.inject.Provider;
import com.google.firebase.internal.DataCollectionConfigStorage;

/**
 * Provider lambda hosting a lazily created component. kind=0: DataCollectionConfigStorage bound
 * to an app; kind=1: DefaultHeartBeatController bound to a string key.
 */
public final class LazyComponentProvider implements Provider {

    public final int kind;
    public final Context context;
    /**
     * The FirebaseApp for kind 0 or the String for kind 1, cast back in get().
     */
    public final Object value;

    public LazyComponentProvider(FirebaseApp firebaseApp, Context context) {
        kind = 0;
        this.value = firebaseApp;
        this.context = context;
    }

    public LazyComponentProvider(Context context, String key) {
        kind = 1;
        this.context = context;
        this.value = key;
    }

    @Override // com.google.firebase.inject.Provider
    public final Object get() {
        int kind = this.kind;
        Context context = this.context;
        Object value = this.value;
        switch (kind) {
            case 0:
                FirebaseApp firebaseApp = (FirebaseApp) value;
                Object ignored = FirebaseApp.j;
                // A new instance is made on each get(), taking c() from the app and a Publisher
                // looked up through app.d.a(Publisher.class).
                return new DataCollectionConfigStorage(context, firebaseApp.c(), (Publisher) firebaseApp.d.a(Publisher.class));
            default:
                // Construction is left to DefaultHeartBeatController.c, given the context and the
                // string.
                return DefaultHeartBeatController.c(context, (String) value);
        }
    }
}
