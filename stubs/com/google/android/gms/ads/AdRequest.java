/*
 * Stand-in for the ad service's AdRequest: the ad service isn't rebuilt here. The request carries
 * nothing and is never sent anywhere.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		/**
		 * The agent string is dropped here, whereas the real builder records it on the request it
		 * builds.
		 */
		public Builder setRequestAgent(String requestAgent) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
