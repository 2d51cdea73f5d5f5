// Stand-in for Flipper's Android client (its native part does not load on the host JVM and no no-op artifact is served): keeps the plugins added; no Flipper desktop is there to connect them to.
package com.facebook.flipper.android;

import android.content.Context;

import com.facebook.flipper.core.FlipperClient;
import com.facebook.flipper.core.FlipperPlugin;
import com.facebook.flipper.core.FlipperStateUpdateListener;
import com.facebook.flipper.core.StateSummary;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AndroidFlipperClient {
  private static FlipperClient instance;

  public static synchronized FlipperClient getInstance(Context context) {
    if (instance == null) {
      instance = new Client();
    }
    return instance;
  }

  public static synchronized FlipperClient getInstanceIfInitialized() {
    return instance;
  }

  private static final class Client implements FlipperClient {
    private final Map<String, FlipperPlugin> plugins = new LinkedHashMap<>();
    private FlipperStateUpdateListener listener;
    private String state = "stopped";

    @Override
    public synchronized void addPlugin(FlipperPlugin plugin) {
      plugins.put(plugin.getId(), plugin);
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T extends FlipperPlugin> T getPlugin(String id) {
      return (T) plugins.get(id);
    }

    @Override
    public synchronized <T extends FlipperPlugin> T getPluginByClass(Class<T> cls) {
      for (FlipperPlugin plugin : plugins.values()) {
        if (cls.isInstance(plugin)) {
          return cls.cast(plugin);
        }
      }
      return null;
    }

    @Override
    public synchronized void removePlugin(FlipperPlugin plugin) {
      plugins.remove(plugin.getId());
    }

    @Override
    public void start() {
      update("started, no desktop connected");
    }

    @Override
    public void stop() {
      update("stopped");
    }

    @Override
    public boolean isConnected() {
      // Always false: this stub never connects, unlike Flipper's client, which reports whether a
      // Flipper desktop is connected.
      return false;
    }

    @Override
    public void subscribeForUpdates(FlipperStateUpdateListener listener) {
      this.listener = listener;
    }

    @Override
    public void unsubscribe() {
      this.listener = null;
    }

    @Override
    public String getState() {
      return state;
    }

    @Override
    public StateSummary getStateSummary() {
      StateSummary summary = new StateSummary();
      summary.addEntry("client", state);
      return summary;
    }

    private void update(String newState) {
      state = newState;
      FlipperStateUpdateListener current = listener;
      if (current != null) {
        current.onUpdate();
      }
    }
  }
}
