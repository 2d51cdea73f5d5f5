/*
 * Builds a new Moshi instance on every get call, registering the auth-state and shipping-policy
 * adapters ahead of reflective Kotlin support. Moshi consults registered adapters in the order
 * they were added, so the two explicit adapters take precedence for their types.
 */
package com.gallelor.luci.di;

import com.gallelor.luci.api.models.store.ShippingPolicyAdapter;
import com.gallelor.luci.auth.AuthStateAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ApplicationModule_ProvidesMoshiFactory implements Factory<Moshi> {
  public final ApplicationModule module;

  public ApplicationModule_ProvidesMoshiFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Moshi get() {
    Moshi.Builder builder = new Moshi.Builder();
    builder.add(new AuthStateAdapter());
    builder.add(new ShippingPolicyAdapter());
    // After the committed adapters: reflection for Kotlin classes that have no generated adapter.
    builder.add(new KotlinJsonAdapterFactory());
    // Building freezes the adapter list, so every instance returned carries exactly these three
    // registrations.
    return builder.build();
  }
}
