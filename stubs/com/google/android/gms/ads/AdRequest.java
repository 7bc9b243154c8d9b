// Stand-in for the ad service's request (the real ad SDK is not served here). It carries nothing:
// the stand-in ads fetch nothing.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		// Test devices matter only to the real service.
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
