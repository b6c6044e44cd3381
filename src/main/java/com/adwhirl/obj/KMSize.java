package com.adwhirl.obj;

import android.content.Context;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdSize;

import java.util.Map;
import java.util.TreeMap;

/**
 * The KMSize class represents the width and the height of an ad. An instance of
 * the KMSize class can represent all sizes of a banner and fullscreen ad.
 */
public class KMSize
{
	/**
	 * Width of the ad
	 */
	public double width;
	
	/**
	 * Height of the ad
	 */
	public double height;
	
	/**
	 * Create a KMSize instance with the standard banner width & height in points
	 */
	public KMSize()
	{
		// Defaults to the BANNER dimensions. getSizeFromLocalDictionary relies on these values as
		// the floor for missing or smaller entries.
		AdSize size = AdSize.BANNER;
		
		width = size.getWidth();
		height = size.getHeight();
	}
	
	/**
	 * Create a KMSize instance with the specified width and height.
	 * 
	 * @param w
	 * 		Width of the size
	 * @param h
	 * 		Height of the size
	 */
	public KMSize(double w, double h)
	{
		width = w;
		height = h;
	}
	
	/**
	 * Convert the width and height from pixels to points
	 * 
	 * @param context
	 * 		Application context that is being used to execute the conversion
	 */
	public void convertToPoints(Context context)
	{
		// A null context leaves width and height unchanged, still in pixels.
		if (context != null)
		{
			// Get the density from the display metrics
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			// Dividing by density turns pixels into points, rounded up. Example: 1080 px at
			// density 3.0 gives 360. 1000 px at 3.0 gives 333.33, which becomes 334.
			float displayDensity = displayMetrics.density;
			
			// Calculate the size in points and round up to the next integer
			width = Math.ceil(width / displayDensity);
			height = Math.ceil(height / displayDensity);
		}
	}
	
	
	
	/**
	 * Get the dictionary representation of the ad size which will have 
	 * the following key-value pairs:
	 * 
	 * 		Key = ad width => Value = width from KMSize
	 * 		Key = ad height => Value = height from KMSize
	 * 
	 * @return
	 * 		Dictionary representation with width and height as the only key
	 * 		value pairs.
	 */
	public Map<String, Object> getDictionaryRepresentation()
	{
		// Allocate memory for the dictionary
		Map<String, Object> dict = new TreeMap<String, Object>();
			
		// Insert the key-value pairs for width and height keys
		dict.put(KMMPConstants.AD_WIDTH_KEY, width);
			
		// TreeMap keeps the keys sorted, so adHeight comes before adWidth when iterating.
		dict.put(KMMPConstants.AD_HEIGHT_KEY, height);
			
		// Return the dictionary
		return dict;
	}
	
	/**
	 * Get a KMSize instance from the local dictionary
	 * 
	 * @param dict
	 * 		Local dictionary
	 * @return
	 * 		The KMSize instance parsed from the local dictionary with the help of the keys specified
	 * 		in KMMPConstants
	 */
	public static KMSize getSizeFromLocalDictionary(Map<String, Object> dict) 
	{
		// Create an ad size object for maintaining the width and height
		KMSize adSize  =new KMSize();
		
		// A null dict returns the default BANNER size. Otherwise each missing or unsupported entry
		// falls back to that default.
		if (dict != null)
		{
			// Extract ad height and width from the local dictionary
			Object widthObj = dict.get(KMMPConstants.AD_WIDTH_KEY);
			// Each value is raised to at least the default, so the parsed size is never smaller
			// than BANNER.
			Object heightObj = dict.get(KMMPConstants.AD_HEIGHT_KEY);
			
			// Set to default width if object is invalid
			double actualWidth = getValueFromObject(widthObj, adSize.width);
			
			// Set to default height if object is invalid
			double actualHeight = getValueFromObject(heightObj, adSize.height);
			
			// Allocate memory for and initialize the ad size
			adSize = new KMSize(actualWidth, actualHeight);
		}
		
		// Return the parsed ad size
		return adSize;
	}
	
	/**
	 * Get the double value from the object
	 * 
	 * @param obj
	 * 		Object to retrieve the value from
	 * @param minimumValue
	 * 		The minimum value that the method will return
	 * 
	 * @return
	 * 		Double value parsed from the object such that it's >= minimum value. If
	 * 		the object itself is a lesser value than minimum value, the minimum
	 * 		value is returned
	 */
	public static double getValueFromObject(Object obj , double minimumValue)
	{
		// Initialize variable to return. We'll set the 
		// minimum value to only 0 here. If the object
		// yields a lesser value than this, we'll set it
		// to minimum value before returning
		double value = 0;
		
		// Initialize the value
		if (obj instanceof Integer)
		{
			// Type cast
			Integer val = (Integer)obj;
			
			// Integer, Double, Float and String are the only types read. Any other type, including
			// null, counts as 0 and then becomes minimumValue.
			value = val.intValue();
		}
		
		else if (obj instanceof Double)
		{
			// Type cast
			value = (Double)obj;
		}
		
		else if (obj instanceof Float)
		{
			// Type cast
			Float val = (Float) obj;
			
			// Strings go through Double.parseDouble, so text that is not a number throws
			// NumberFormatException to the caller.
			value = val.floatValue();
		}
		
		else if (obj instanceof String)
		{
			// Type cast 
			String val = (String)obj;
			
			// Parse the object string
			value = Double.parseDouble(val);
		}
		
		// Now, ensure that the value is bigger than the minimum value
		value = Math.max(value, minimumValue);
		
		// The result is always at least minimumValue, apart from a NaN input, which Math.max
		// passes through.
		return value;
	}

}
