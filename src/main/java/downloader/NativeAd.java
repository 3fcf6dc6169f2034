/*
 * Turns one JSON ad object into a native ad with text fields, a destination, a rating, tracker URL
 * lists, two images and extras. The constructor reads everything once. With null input every field
 * stays null, so the getters return null and isValid returns false. Trackers are sorted by type,
 * matched case-insensitively, and entries with other types or empty URLs are dropped. The getters
 * return the stored lists themselves rather than copies.
 */
package downloader;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeAd
{
  private String destinationUrl;
  private List clickTrackers;
  private String headline;
  private String subHeadline;
  private String text;
  protected AdImage iconImage;
  protected AdImage image;
  private List impressionTrackers;
  private Double rating;
  private List extras;

  NativeAd(JSONObject data)
  {
    if (data != null)
    {
      this.headline = data.optString("headline");
      this.subHeadline = data.optString("subHeadline");
      this.text = data.optString("");
      this.destinationUrl = data.optString("destinationUrl");
      // A missing or non-numeric rating becomes -1.0, so -1 rather than null marks an absent
      // rating.
      this.rating = Double.valueOf(data.optDouble("rating", -1.0D));
      // Both lists exist for any non-null input, so the getters give empty lists when there are no
      // trackers.
      this.impressionTrackers = new ArrayList();
      this.clickTrackers = new ArrayList();
      JSONArray trackers = data.optJSONArray("trackers");
      if (trackers != null)
      {
        int length = trackers.length();
        for (int i = 0; i < length; i++)
        {
          JSONObject obj = trackers.optJSONObject(i);
          if (obj != null)
          {
            String type = obj.optString("type", "");
            // For example, type "Click" lands in clickTrackers, while a type such as "view" is
            // skipped.
            if (type.equalsIgnoreCase("impression"))
            {
              String url = obj.optString("url");
              if (!TextUtils.isEmpty(url))
                this.impressionTrackers.add(url);
            }
            else if (type.equalsIgnoreCase("click"))
            {
              String url = obj.optString("url");
              if (!TextUtils.isEmpty(url))
                this.clickTrackers.add(url);
            }
          }
        }
      }
      // Both images are always constructed, even when the key is absent, so validity is left to
      // AdImage.isValid.
      this.image = new AdImage(data.optJSONObject("image"));
      this.iconImage = new AdImage(data.optJSONObject("iconImage"));
      this.extras = ExtrasParser.parse(data.optJSONArray("extra"));
    }
  }

  // An ad is usable when it has a headline and at least one valid image.
  boolean isValid()
  {
    // The headline is required, and either image alone suffices: a valid icon with an invalid main
    // image still passes.
    return (!(TextUtils.isEmpty(this.headline))) && (((this.image != null) && (this.image.isValid())) || ((this.iconImage != null) && (this.iconImage.isValid())));
  }

  public String getHeadline()
  {
    return this.headline;
  }

  public List getImpressionTrackers()
  {
    return this.impressionTrackers;
  }

  public List getClickTrackers()
  {
    return this.clickTrackers;
  }

  public String getDestinationUrl()
  {
    return this.destinationUrl;
  }

  @NonNull
  public AdImage getImage()
  {
    return this.image;
  }
}
