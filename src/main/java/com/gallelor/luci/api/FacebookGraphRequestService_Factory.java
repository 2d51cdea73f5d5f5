/*
 * Creates FacebookGraphRequestService objects for Dagger, handing each one a Moshi instance
 * fetched from the held provider when get() runs.
 */
package com.gallelor.luci.api;

import com.squareup.moshi.Moshi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class FacebookGraphRequestService_Factory implements Factory<FacebookGraphRequestService> {
  public final Provider<Moshi> moshiProvider;

  public FacebookGraphRequestService_Factory(Provider<Moshi> moshiProvider) {
    this.moshiProvider = moshiProvider;
  }

  @Override
  public FacebookGraphRequestService get() {
    // Returns a new service on every call; whether the Moshi is shared across services depends
    // only on what the provider returns.
    return new FacebookGraphRequestService(moshiProvider.get());
  }

  public static FacebookGraphRequestService_Factory create(Provider<Moshi> moshiProvider) {
    return new FacebookGraphRequestService_Factory(moshiProvider);
  }
}
