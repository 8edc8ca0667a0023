/*
 * Collects DataStore Preferences snapshots and, on each emission, hands one item's current value
 * to a callback. Every emit builds the lookup key from the held item, reads it from the snapshot,
 * and invokes the callback exactly once with either the stored value or the item's default.
 */
package app.settings;

import androidx.datastore.preferences.core.Preferences;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.FlowCollector;

import com.beltemex.woamanager.dataStore.DataStoreItem;

public final class PreferenceCollector implements FlowCollector {

    public final Function1 callback;
    public final DataStoreItem key;

    public PreferenceCollector(Function1 callback, DataStoreItem key) {
        this.callback = callback;
        this.key = key;
    }

    @Override
    public final Object emit(Object value, Continuation $completion) {
        // The cast throws ClassCastException if the flow emits anything other than a Preferences
        // object.
        final Preferences preferences = ((Preferences) value);
        final Object preference = preferences.get(DataStoreItem.createKey(key));
        // Fall back to the item's default when the preference is not stored yet
        if (preference == null) {
            callback.invoke(key.defaultValue);
        } else {
            callback.invoke(preference);
        }
        // Returning Unit.INSTANCE directly means emit completes without suspending, so $completion
        // is never used.
        return Unit.INSTANCE;
    }
}
