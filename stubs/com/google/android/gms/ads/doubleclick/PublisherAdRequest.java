/*
 * Stand-in for Google Mobile Ads' PublisherAdRequest (ad service, not served by a reachable
 * registry): the targeting that a banner request carries.
 */
package com.google.android.gms.ads.doubleclick;

import android.location.Location;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Builder collects a banner request's keywords, test devices, gender, birthday and location into
 * final fields; unlike Google Mobile Ads, which offers getters such as getKeywords, this stub has
 * none.
 */
public final class PublisherAdRequest
{
	public static final int GENDER_UNKNOWN = 0;
	public static final int GENDER_MALE = 1;
	public static final int GENDER_FEMALE = 2;
	public static final String DEVICE_ID_EMULATOR = "emulator";

	final Set<String> keywords;
	final Set<String> testDevices;
	final int gender;
	final Date birthday;
	final Location location;

	private PublisherAdRequest(Builder builder)
	{
		keywords = builder.keywords;
		testDevices = builder.testDevices;
		gender = builder.gender;
		birthday = builder.birthday;
		location = builder.location;
	}

	public static final class Builder
	{
		private final Set<String> keywords = new LinkedHashSet<String>();
		private final Set<String> testDevices = new LinkedHashSet<String>();
		private int gender = GENDER_UNKNOWN;
		private Date birthday;
		private Location location;

		public Builder addTestDevice(String deviceId)
		{
			testDevices.add(deviceId);
			return this;
		}

		public Builder setGender(int gender)
		{
			this.gender = gender;
			return this;
		}

		public Builder setBirthday(Date birthday)
		{
			this.birthday = birthday;
			return this;
		}

		public Builder setLocation(Location location)
		{
			this.location = location;
			return this;
		}

		public Builder addKeyword(String keyword)
		{
			keywords.add(keyword);
			return this;
		}

		public PublisherAdRequest build()
		{
			return new PublisherAdRequest(this);
		}
	}
}
