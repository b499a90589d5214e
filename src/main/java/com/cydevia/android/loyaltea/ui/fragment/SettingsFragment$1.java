package com.cydevia.android.loyaltea.ui.fragment;

import com.cydevia.android.base.core.BaseNetworkCallBack;
import com.cydevia.android.loyaltea.events.AppCampaignUpdatedEvent;
import com.cydevia.api.app.entities.AppCampaign;

/**
 * Swaps the first and last app features and inverts the messaging flags,
 * then posts the modified campaign as an update.
 */
class SettingsFragment$1 implements BaseNetworkCallBack<AppCampaign> {
  /**
   * Must be set before onResult runs; its bus is used to post the result.
   */
  SettingsFragment settingsFragment;

  @Override
  public void onResult(AppCampaign item, Exception error) {
    if (error != null || item == null) {
      return;
    }
    String[] features = item.getAppFeaturesConfiguration()
        .split("/");
    // For example "A/B/C" becomes "C/B/A"; a single feature is left unchanged.
    if (features.length > 1) {
      String temp = features[0];
      features[0] = features[features.length - 1];
      features[features.length - 1] = temp;
    }
    StringBuffer sb = new StringBuffer();
    for (String f : features) {
      if (sb.length() > 0) {
        sb.append('/');
      }
      sb.append(f);
    }
    item.setAppFeaturesConfiguration(sb.toString());
    item.setMessagingAllowUserToRespond(!item.isMessagingAllowUserToRespond());
    item.setMessagingAllowUserNewThread(
        (item.isMessagingAllowUserNewThread()) ? false : true);
    settingsFragment.bus.post(new AppCampaignUpdatedEvent(item, false));
  }

}
