package com.cydevia.api.app.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cydevia.api.app.AppApiService;
import com.cydevia.api.app.objects.CustomDataField;
import com.cydevia.api.app.objects.loyaltea.LoyalTeaConfiguration;
import com.cydevia.api.app.objects.messenger.MessengerConfiguration;
import com.cydevia.api.app.objects.meta.Views;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * Entity for one app campaign. The configuration is held both as a JSON string and as a parsed
 * object (confObject). Each is rebuilt from the other when it is missing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppCampaign extends BaseEntity {
	private static final long serialVersionUID = 1L;
	
	public static final int APP_NAME_MAX_LENGTH = 255;
	
	public static final int PUBLISH_PLATFORM__ANDROID = 1;
	public static final int PUBLISH_PLATFORM__IOS = 2;
	
	static final int APP_TYPE__LOYALTEA = 1;
	static final int APP_TYPE__MESSANGING = 2;
	static final int APP_TYPE__YESNO = 3;
	
	/**
	 * "0000" counts as "no login type chosen". onCreate and onUpdate replace it with the default
	 * of the app type.
	 */
	static final String DEFAULT_LOGIN_TYPE = "0000";
	
	/**
	 * Read once at class load from the system property cydevia.db.name, defaulting to OEM. The
	 * value must exactly match a Category constant name, or Enum.valueOf throws and the class
	 * fails to initialise.
	 */
	public static final Category currentCategory = Category.valueOf(System.getProperty("cydevia.db.name", Category.OEM.toString()));
	private static ObjectMapper mapper = AppApiService.ApiObjectMapper.create();
	
	private String configuration;
	
	private long id;
	private Category category = currentCategory;
	private long memberUid;

	private String appName;
	private String appLogo;
	private String appIcon;
	private String themeColor = "#ffffff";
	private String loginType;
	private String appApiKey;
	private String appIdentity;
	private long defaultListUid;
	private String appServerUrl = "";
	private String imageBaseUrl;
	private String facebookId;
	private String storeInfo;
	private String customSignupFields;
	private Integer appType = APP_TYPE__LOYALTEA;
	/**
	 * Field initialisers run in declaration order, so appType must stay above this line; the
	 * default code 1 makes this LoyalTea. Later changes must go through setAppType so both fields
	 * match.
	 */
	private AppType type = AppType.valueOf(appType);
	
	private int publishPlatforms = 0;
	
	private String appStoreUrl;
	private Integer step;
	private ProfileOnDemand[] profileOnDemand;
	private Object confObject;
	
	ObjectMapper om = AppApiService.ApiObjectMapper.create();
	
	@Override
	protected void onCreate() {
		// Order matters. generateAppId reads appName, memberUid and the app type, so those must be
		// set before creation. The login type default is chosen only once the type is known.
		super.onCreate();
		generateAppId();
		generateAppApiKey();
		setDefautLoginType();
	}
	
	@Override
	public void onUpdate() {
		super.onUpdate();
		setDefautLoginType();
	}
	
	/**
	 * Fills loginType when it is null, empty or the "0000" placeholder. It uses the app type's
	 * default (LoyalTea "0001", Messaging and YesNo "1000"), or "0000" again when the type code is
	 * unknown. Any other explicit value is kept.
	 */
	private void setDefautLoginType() {
		if (loginType == null || loginType.isEmpty() || DEFAULT_LOGIN_TYPE.equals(loginType)) {
			AppType type = getType();
			if (type != null) {
				this.loginType = type.defaultLoginType;
			} else {
				this.loginType = DEFAULT_LOGIN_TYPE;
			}
		}
	}

	/**
	 * @return the id of the entity
	 */
	@Override
	public long getId() {
		return id;
	}

	/**
	 * Set the id of the entity.
	 * @param id
	 */
	@Override
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * @return indicate which Category does current AppCampaign belongs to. The default Category value is AppCampaign.currentCategory which is specified by JVM arguments
	 */
	public Category getCategory() {
		return category;
	}

	/**
	 * Change the Category of current AppCampaign.
	 * @param category
	 */
	public void setCategory(Category category) {
		this.category = category;
	}
	
	/**
	 * @return the unique id of the member who creates this app. 
	 */
	public long getMemberUid() {
		return memberUid;
	}

	/**
	 * Specifies the member who creates this app.
	 * @param memberUid
	 */
	public void setMemberUid(long memberUid) {
		this.memberUid = memberUid;
	}

	/**
	 * @return name of the app, in commonly seen means.
	 */
	public String getAppName() {
		return appName;
	}

	/**
	 * Set the name of the app.
	 * @param appName
	 */
	public void setAppName(String appName) {
		this.appName = appName;
	}

	/**
	 * @return the app Logo Url
	 */
	public String getAppLogo() {
		return appLogo;
	}

	
	/**
	 * Set the Logo URL of the app. 
	 * @param appLogo
	 */
	public void setAppLogo(String appLogo) {
		this.appLogo = appLogo;
	}

	/**
	 * @return the Url of app Icon.
	 */
	public String getAppIcon() {
		return appIcon;
	}

	/**
	 * Set the Icon URL of the app.
	 * @param appIcon
	 */
	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}

	/**
	 * @return the main theme color of the app
	 */
	public String getThemeColor() {
		return themeColor;
	}

	/**
	 * Set the theme color of the app.
	 * @param themeColor
	 */
	public void setThemeColor(String themeColor) {
		this.themeColor = themeColor;
	}

	/**
	 * Will return the default login type according to the {@link #appType}, if {@link #loginType} is not set.
	 * @return Login Type of the app
	 */
	public String getLoginType() {
		// Unlike setDefautLoginType, this only fills a null value, and leaves it null when the
		// type is unknown. An empty string or "0000" is returned as is.
		if (loginType == null) {
			AppType type = getType();
			if (type != null) {
				loginType = type.defaultLoginType;
			}
		}
		return loginType;
	}

	/**
	 * Sets the Login Type of the app.
	 * @param loginType the loginType of the app. 
	 * @see #getLoginType()
	 */
	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	/**
	 * @return the app api key of the app.
	 */
	public String getAppApiKey() {
		return appApiKey;
	}

	private void setAppApiKey(String appApiKey) {
		this.appApiKey = appApiKey;
	}

	/**
	 * Generate an app api key for the app.
	 * <pre>
	 * <b>Note:</b> This function is automatically called when onCreate event happens. Please do not manually invoke this function.
	 * </pre>
	 */
	void generateAppApiKey() {
		// A random UUID in its 36-character text form; each call replaces the previous key.
		String appApiKey = UUID.randomUUID().toString();
		setAppApiKey(appApiKey);
	}

	/**
	 * @return the identity of the app. {@link #appIdentity}
	 */
	public String getAppIdentity() {
		return appIdentity;
	}

	private void setAppIdentity(String appIdentity) {
		this.appIdentity = appIdentity;
	}
	
	/**
	 * Generate an app id for the app.
	 * <pre>Please do not call this manually. This will be automatically called when onCreate event happens.</pre>
	 */
	void generateAppId() {
		// Without a name or a known app type no identity is generated and appIdentity keeps its
		// current value.
		if(appName == null || getType() == null) {
			return;
		}
		// Lowercases, then drops every run of characters other than letters, digits, dot and
		// underscore. Example: "12 Main St. Cafe!" becomes "12mainst.cafe" (13 characters).
		String appId = appName.toLowerCase().replaceAll("[^a-zA-Z0-9\\._]+", "");
		// skip leading digits
		int beginIndex = 0;
		for (int i = 0, l = appId.length(); i < l; i++) {
			char ch = appId.charAt(i);
			if (ch < '0' || ch > '9') {
				beginIndex = i;
				break;
			}
		}
		// Only results longer than 10 characters are cut: leading digits are skipped and at most
		// 10 characters kept. So "12mainst.cafe" (beginIndex 2) becomes "mainst.caf". For an
		// all-digit name beginIndex stays 0.
		if(appId.length()>10){
			appId = appId.substring(beginIndex, Math.min(beginIndex + 10, appId.length()));
		}
		
	
		String idPrefix = getType().defaultAppIdPrefix;
		
		// Identity is prefix + "m" + memberUid + "." + name part. For LoyalTea with memberUid 42
		// this gives "loyaltea.m42.mainst.caf".
		String appIdentity = new StringBuilder(idPrefix).append("m").append(getMemberUid()).append(".").append(appId).toString();
		setAppIdentity(appIdentity);
	}

	/**
	 * @return the uid of default userList of the app.
	 */
	public long getDefaultListUid() {
		return defaultListUid;
	}

	/**
	 * Set the default userList UID.
	 * @param defaultListUid
	 */
	public void setDefaultListUid(long defaultListUid) {
		this.defaultListUid = defaultListUid;
	}

	/**
	 * Get the URl to the App Server.
	 * @return
	 */
	public String getAppServerUrl() {
		return appServerUrl;
	}

	/**
	 * Default: <value>""</value>
	 * @param appServerUrl
	 */
	public void setAppServerUrl(String appServerUrl) {
		this.appServerUrl = appServerUrl;
	}

	/**
	 * Get the base image URL for this AppCampaign.
	 * @return
	 */
	public String getImageBaseUrl() {
		return imageBaseUrl;
	}

	/**
	 * @param imageBaseUrl
	 * @see #getImageBaseUrl()
	 */
	public void setImageBaseUrl(String imageBaseUrl) {
		this.imageBaseUrl = imageBaseUrl;
	}

	/**
	 * @return the facebook appId for this app
	 */
	public String getFacebookId() {
		return facebookId;
	}

	/**
	 * @param facebookId
	 * @see #getFacebookId()
	 */
	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}

	@JsonView(Views.V2.class)
	public String getStoreInfo() {
		return storeInfo;
	}

	public void setStoreInfo(String storeInfo) {
		this.storeInfo = storeInfo;
	}
	
	@JsonView(Views.V2.class)
	public String getCustomSignupFields() {
		return customSignupFields;
	}
	
	@JsonIgnore
	public CustomDataField[] toCustomDataFields(ObjectMapper mapper) {
		// Returns an empty array when the field is null or does not parse as CustomDataField[].
		// The parse error is only printed, never thrown.
		CustomDataField[] fields = new CustomDataField[]{};
		try {
			if (customSignupFields != null) {
				fields = mapper.readValue(customSignupFields, CustomDataField[].class);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fields;
	}
	
	public void setCustomSignupFields(String customSignupFields) {
		this.customSignupFields = customSignupFields;
	}

	@JsonView(Views.V2.class)
	public Integer getAppType() {
		return appType;
	}

	/**
	 * A null argument throws NullPointerException on unboxing. A code other than 1, 2 or 3 is
	 * stored but leaves type null, so getType() returns null.
	 */
	public void setAppType(Integer appType) {
		this.appType = appType;
		this.type = AppType.valueOf(appType.intValue());
	}
	
	@JsonIgnore
	public AppType getType() {
		return type;
	}

	@JsonView(Views.V2.class)
	public int getPublishPlatforms() {
		return publishPlatforms;
	}

	public void setPublishPlatforms(int publishPlatforms) {
		this.publishPlatforms = publishPlatforms;
	}

	@JsonView(Views.V2.class)
	public String getConfiguration() {
		// Serialises the parsed configuration with the latest view on first use and caches the
		// string. A serialisation failure is printed and null is returned.
		if(configuration == null && confObject != null){
			try {
				configuration = mapper.writerWithView(Views.Version.Latest.getClass()).writeValueAsString(confObject);
			} catch (JsonProcessingException e) {
				e.printStackTrace();
			}
		}
		return configuration;
	}

	
	/**
	 * Only payloads containing appFeaturesConfiguration for a LoyalTea or Messaging app are
	 * converted. Anything else, including null, is stored verbatim and the cached confObject is
	 * dropped, so it is parsed again from the new string. Because the check reads appType, the
	 * type must be set before the configuration for conversion to happen.
	 */
	public void setConfiguration(String configuration) {
		try {
			if (configuration != null && configuration.contains("appFeaturesConfiguration")
					&& (this.appType == APP_TYPE__LOYALTEA || this.appType == APP_TYPE__MESSANGING)) {
				// convert configuration sent through the deprecated interface
				if (this.appType == APP_TYPE__LOYALTEA) {
					// LoyalTea input is read with the latest view, Messaging input with the V1
					// view. Both are written back with the latest view, and the parsed object
					// stays cached in confObject.
					confObject = mapper.reader(LoyalTeaConfiguration.class).
							withView(Views.Version.Latest.getClass()).
							readValue(configuration);
				} else if (this.appType == APP_TYPE__MESSANGING) {
					confObject = mapper.reader(MessengerConfiguration.class).
							withView(Views.V1.class).
							readValue(configuration);
				}
				this.configuration = mapper.
						writerWithView(Views.Version.Latest.getClass()).
						writeValueAsString(confObject);
			} else {
				this.configuration = configuration;
				confObject = null;
			}
		} catch (IOException e) {
			// Any parse or write failure during conversion surfaces as IllegalArgumentException.
			throw new IllegalArgumentException("appFeaturesConfiguration is deprecated, use appFeatures", e);
		}
	}
	
	@JsonIgnore
	public <T> T getConfigurationAsMap(ObjectMapper mapper, Class<T> type) throws IOException {
		String configuration = getConfiguration();
		T out = null;
		if (configuration != null) {
			if (this.appType == APP_TYPE__LOYALTEA) {
				out = mapper.reader(LoyalTeaConfiguration.class).
						withView(Views.Version.Latest.getClass()).
						readValue(configuration);
			} else if (this.appType == APP_TYPE__MESSANGING) {
				out = mapper.reader(MessengerConfiguration.class).
						withView(Views.V1.class).
						readValue(configuration);
			}
		}
		
		return out;
	}
	
	/**
	 * Clearing the string makes the next getConfiguration rebuild it from this object.
	 */
	public void setConfigurationAsMap(Object configuration) {
		confObject=configuration;
		this.configuration=null;
	}
	
	////////// Compatible layer start/////////////
	@JsonView(Views.V1.class)
	@Deprecated
	public String getAppFeaturesConfiguration() {
		// These compatibility accessors work on the LoyalTea configuration. For any other app type
		// they read a fresh default object, and their setters write nothing.
		LoyalTeaConfiguration conf = getLoyalTeaConfiguration();
		return conf.getAppFeaturesConfiguration();
	}

	@Deprecated
	public void setAppFeaturesConfiguration(String appFeaturesConfiguration) {
		LoyalTeaConfiguration conf = getLoyalTeaConfiguration();
		conf.setAppFeaturesConfiguration(appFeaturesConfiguration);
		setLoyalTeaConfiguration(conf);
	}

	/**
	 * Rewrites the configuration string only for LoyalTea apps. A write failure is printed and the
	 * old string kept.
	 */
	private final void setLoyalTeaConfiguration(LoyalTeaConfiguration conf) {
		try {
			if (appType == APP_TYPE__LOYALTEA) {
				configuration = mapper.writerWithView(Views.Version.Latest.getClass()).writeValueAsString(conf);
			}
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the cached confObject; otherwise parses the string once and caches it; otherwise
	 * returns a new default. A cached object of another class throws ClassCastException. A parse
	 * failure yields a new, uncached default.
	 */
	private final LoyalTeaConfiguration getLoyalTeaConfiguration() {
		LoyalTeaConfiguration conf;
		if(appType != APP_TYPE__LOYALTEA){
			conf = new LoyalTeaConfiguration();
		}else{
			try {
				if(confObject == null){
					if(configuration == null){
						conf = new LoyalTeaConfiguration();
					}else{
						conf = getConfigurationAsMap(mapper, LoyalTeaConfiguration.class);
						confObject = conf;//save LoyalTeaConfiguration for future use
					}
					
				}else {
					conf = (LoyalTeaConfiguration) confObject;
				}
			} catch (IOException e) {
				e.printStackTrace();
				conf = new LoyalTeaConfiguration();
			}	
		}
		return conf;
	}
	
	/**
	 * Same lookup order as getLoyalTeaConfiguration, but with no app-type check.
	 */
	private final MessengerConfiguration getMessengerConfiguration() {
		MessengerConfiguration conf;
		try {
			if(confObject == null){
				if(configuration == null){
					conf = new MessengerConfiguration();
				}else{
					
					conf = getConfigurationAsMap(mapper, MessengerConfiguration.class);
					confObject=conf;//save MessengerConfiguration for future use
				}
				
			}else {
				conf = (MessengerConfiguration) confObject;
			}
		} catch (IOException e) {
			e.printStackTrace();
			conf = new MessengerConfiguration();
		}
		return conf;
	}
	@JsonView(Views.V2.class)
	public String getAppStoreUrl() {
		return appStoreUrl;
	}

	public void setAppStoreUrl(String appStoreUrl) {
		this.appStoreUrl = appStoreUrl;
	}

	@JsonView(Views.V2.class)
	public Integer getStep() {
		return step;
	}

	public void setStep(Integer step) {
		this.step = step;
	}

	@JsonView(Views.V3.class)
	public ProfileOnDemand[] getProfileOnDemand() {
		return profileOnDemand;
	}

	public void setProfileOnDemand(ProfileOnDemand[] profileOnDemand) {
		this.profileOnDemand = profileOnDemand;
	}
	
	@JsonIgnore
	public String getProfileOnDemandString() throws JsonProcessingException {
		// Null when unset; otherwise the array as JSON text.
		return profileOnDemand == null ? null: mapper.writeValueAsString(profileOnDemand);
	}
	
	public void setProfileOnDemandString(String json) throws JsonParseException, JsonMappingException, IOException {
		// A null string leaves the current value unchanged.
		if (json!=null) {
			profileOnDemand = mapper.readValue(json, ProfileOnDemand[].class);
		}
	}

	/**
	 * Only a LoyalTea configuration and the custom signup fields are checked. The field that fails
	 * to parse is cleared before the exception is thrown, so the entity no longer holds the
	 * invalid text.
	 */
	public void verify() throws IllegalArgumentException {
		// check configuration
		if (configuration != null) {
			if (appType == AppType.LoyalTea.getCode()) {
				try {
					mapper.readValue(configuration, LoyalTeaConfiguration.class);
				} catch (IOException e) {
					configuration = null;
					throw new IllegalArgumentException("configuration is not valid JSON string", e);
				}
			}
		}
		if (customSignupFields != null) {
			try {
				mapper.readValue(customSignupFields, CustomDataField[].class);
			} catch (IOException e) {
				customSignupFields = null;
				throw new IllegalArgumentException("CustomSignupFields is not valid JSON string", e);
			}
		}
	}
	
	/**
	 * Each code carries an app-id prefix, a default login type and a default list name. Messaging
	 * and YesNo share login type "1000".
	 */
	public enum AppType {
		LoyalTea(APP_TYPE__LOYALTEA, "loyaltea.", "0001", "Default App List"),
		Messaging(APP_TYPE__MESSANGING, "messaging.", "1000", "Default Messaging List"),
		YesNo(APP_TYPE__YESNO, "yesno.", "1000", "Default YesOk List");
		
		public final int code;
		public final String defaultAppIdPrefix;
		public final String defaultLoginType;
		public final String defaultUserListName;
		
		AppType(int code, String appIdPrefix, String loginType, String defaultUserListName) {
			this.code = code;
			this.defaultAppIdPrefix = appIdPrefix;
			this.defaultLoginType = loginType;
			this.defaultUserListName = defaultUserListName;
		}
		
		public boolean is(int appType) {
			return this.code == appType;
		}
		
		/**
		 * Returns null for an unknown code instead of throwing, unlike the String valueOf every
		 * enum has.
		 */
		public static AppType valueOf(int code) {
			AppType type;
			switch (code) {
			case APP_TYPE__LOYALTEA:
				type = LoyalTea;
				break;
			case APP_TYPE__MESSANGING:
				type = Messaging;
				break;
			case APP_TYPE__YESNO:
				type = YesNo;
				break;
			default:
				type = null;
			}
			return type;
		}

		public int getCode() {
			return code;
		}
	}

	public static class ProfileOnDemand  {
		private int feature; // feature to demand
		private DemandType demandType;
		private String infoMessage;
		
		public int getFeature() {
			return feature;
		}

		public void setFeature(int feature) {
			this.feature = feature;
		}
		
		public DemandType getDemandType() {
			return demandType;
		}

		public void setDemandType(DemandType demandType) {
			this.demandType = demandType;
		}

		public String getInfoMessage() {
			return infoMessage;
		}

		public void setInfoMessage(String infoMessage) {
			this.infoMessage = infoMessage;
		}
		
		@Override
		public int hashCode() {
			return Objects.hash(feature, demandType, infoMessage);
		}
		
		@Override
		public boolean equals(Object obj) {
			// Compares all three fields. demandType uses ==, which is exact for enum constants.
			if (obj instanceof ProfileOnDemand) {
				ProfileOnDemand other = (ProfileOnDemand) obj;
				return feature == other.feature && demandType == other.demandType && Objects.equals(infoMessage, other.infoMessage);
			}
			return false;
		}
		
		@Override
		public String toString() {
			return String.format("%s={feature=%d, demandType=%s, infoMessage=%s}", super.toString(), feature, demandType, infoMessage);
		
		}
		public enum DemandType {
			requireProfile, requireFields, notRequired
		}
	}
	
	/////////// Deprecated interface //////////
	@JsonView(Views.V1.class)
	@Deprecated
	public List<Object> getChannels() {
		return channels;
	}
	
	@Deprecated
	public void setChannels(List<Object> channels) {
		// Appends to the existing list rather than replacing it, so repeated calls accumulate
		// entries. A null argument throws NullPointerException.
		this.channels.addAll(channels);
	}

	@JsonView(Views.V1.class)
	@Deprecated
	public int getDaysToRemoveExpiredCoupon() {
		LoyalTeaConfiguration conf = getLoyalTeaConfiguration();
		return conf.getDaysToRemoveExpiredCoupon();
	}

	@Deprecated
	public void setDaysToRemoveExpiredCoupon(int daysToRemoveExpiredCoupon) {
		LoyalTeaConfiguration conf = getLoyalTeaConfiguration();
		conf.setDaysToRemoveExpiredCoupon(daysToRemoveExpiredCoupon);
		setLoyalTeaConfiguration(conf);
	}

	@JsonView(Views.V1.class)
	@Deprecated
	public long getLoyaltyUid() {
		LoyalTeaConfiguration conf = getLoyalTeaConfiguration();
		return conf.getLoyaltyUid();
	}

	@Deprecated
	public void setLoyaltyUid(long loyaltyUid) {
		LoyalTeaConfiguration conf = getLoyalTeaConfiguration();
		conf.setLoyaltyUid(loyaltyUid);
		setLoyalTeaConfiguration(conf);
	}
	
	@JsonView(Views.V1.class)
	@Deprecated
	public boolean isMessagingAllowUserToRespond() {
		LoyalTeaConfiguration conf = getLoyalTeaConfiguration();
		return conf.isMessagingAllowUserToRespond();
	}

	@Deprecated
	public void setMessagingAllowUserToRespond(boolean messagingAllowUserToRespond) {
		LoyalTeaConfiguration conf = getLoyalTeaConfiguration();
		conf.setMessagingAllowUserToRespond(messagingAllowUserToRespond);
		setLoyalTeaConfiguration(conf);
	}

	@JsonView(Views.V1.class)
	@Deprecated
	public boolean isMessagingAllowUserNewThread() {
		LoyalTeaConfiguration conf = getLoyalTeaConfiguration();
		return conf.isMessagingAllowUserNewThread();
	}

	@Deprecated
	public void setMessagingAllowUserNewThread(boolean messagingAllowUserNewThread) {
		LoyalTeaConfiguration conf = getLoyalTeaConfiguration();
		conf.setMessagingAllowUserNewThread(messagingAllowUserNewThread);
		setLoyalTeaConfiguration(conf);
	}

	private List<Object> channels = new ArrayList<Object>();
	/////////// Deprecated interface //////////
}
