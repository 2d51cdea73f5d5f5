package unnamed;

import android.content.Intent;
import android.content.res.Configuration;

import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;

/**
 * Consumer that calls {@code activity.I.a()}.
 * kind=0: on a configuration change; kind=1: on a new intent.
 */
public final class ActivityRefreshConsumer implements Consumer {

    public final int kind;
    public final FragmentActivity activity;

    public ActivityRefreshConsumer(FragmentActivity fragmentActivity, int kind) {
        this.kind = kind;
        this.activity = fragmentActivity;
    }

    @Override
    public final void accept(Object value) {
        int kind = this.kind;
        FragmentActivity activity = this.activity;
        switch (kind) {
            case 0:
                // Kind 0 expects a Configuration and any other kind an Intent; the casts' only
                // effect is a ClassCastException on a wrong value type, thrown before a() runs.
                Configuration unused = (Configuration) value;
                activity.I.a();
                return;
            default:
                Intent unused2 = (Intent) value;
                activity.I.a();
                return;
        }
    }
}
