/*
 * Holds the English-locale copy of the applet's key-to-text table. When the default locale is
 * English, ResourceBundle.getBundle("AppletResources") picks this class before the base
 * AppletResources class. Its pairs match the base class entry for entry, so a changed or added
 * text must be made in both classes, or English users and users of other locales will see
 * different wording.
 */
import java.util.ListResourceBundle;

/**
 * Found through the _en suffix that getBundle adds to the base name. Any key missing here is
 * looked up in the parent AppletResources bundle before MissingResourceException is thrown.
 */
public class AppletResources_en extends ListResourceBundle {
	/**
	 * getBundle instantiates this class reflectively, so the constructor must stay public and take
	 * no arguments.
	 */
	public AppletResources_en(){}
	
	/**
	 * Returns the static array without copying it. ListResourceBundle builds its lookup table from
	 * the array on first use, so later edits to the array are not seen.
	 */
	public Object[][] getContents() { 
		 return aoStringPairs;
		 	 
	 } 

	/**
	 * Uses the same {key, text} layout as the base bundle, with the String key first. It also
	 * includes the "key" probe entry, which the applet checks to decide whether a bundle was
	 * found. Keys are case-sensitive and must stay identical to those in AppletResources and to
	 * the strings passed to getString.
	 */
	static final Object[][] aoStringPairs 	= { 	
		{ "key", "value" }	,
		{ "mTopHeadingLabel", "Sentinel License Monitor"}, 
		{ "SysAddStaticLabel", "System Address: " }, 
		{	"mSSPVersionLabel", "Sentinel Protection Server Version "	}, 
		{	"KeyLine1Heading", "This web page shows you details of the keys attached/installed on the system."	},
		{ "KeyLine2Heading","Please click on a key number to view the details about the clients who are using the licenses available with this key."}, 
		{ "KeylblError", "No Keys details available."	},
		{	"mKeyFootNoteLabel","Not available. The model number cannot be obtained for certain keys. Please contact your developer/vendor for more information."	},
		{	"mCopyrightLabel","Copyright (c)2012 Example Vendor"	},
		{	"mRefresh","Refresh"	},
		{ "XMLKeyFileError", "Error in downloading the key information file."	},
		{ "lblKeysH", "Keys#"	},
		{ "lblKeyType", "Key Type"	},
		{ "lblFormFactor", "Form Factor"	},
		{ "lblSerialNumber", "Serial Number"	},
		{ "lblPartNumber", "Model Number"	},
		{ "lblHardLimit", "Hard Limit"	},
		{ "lblLicInUse", "Licenses-In-Use"	},
		{ "lblHighestUse","Highest Used" },
		{ "lblNumTimeOut", "Time-Outs " },
		{ "lblSublicense", "Sublicense"	},
		
		//License Details Page label texts
		{ "mLicTopHeadingLabel", "License Usage for the Key" },
		{ "LicAddStaticLabel", "Serial Number: "},
		{ "LicLine1Heading", "Following are the usage details of each license available with key." },
		{ "LiclblError", "No License details available" },
		{ "mLicFootNoteLabel", "Cannot display login time and process ID for the clients using Sentinel driver-based access modes (" +
				"like SP_DRIVER_MODE for UltraPro clients and RNBO_SPN_DRIVER for SuperPro clients; these modes do not " +
				"require Sentinel Protection Server to access the keys)." },
		{ "mBack", "Back" },
		{ "XMLLicFileError", "Error in downloading the license information file."	},
		
		//Sublicense Details Page label texts
		{ "SIlblTitle", "Sublicense Usage Information for the Key" },
		{ "SIlblSerialNumber", "Serial Number: " },
		{ "SIlblTip", "Following are the sublicense details of each license available with key." },
		{ "SIlblFootTip", "* Cannot display sublicense usage information for the clients using Sentinel driver-based access mode (" +
				"RNBO_SPN_DRIVER), this mode does not require Sentinel Protection Server to access the keys." },
		{ "SIstrErrorNoSublicenseInfo", "No sublicense details available." },
		{ "SIstrErrorNoFileInfo", "Error in downloading the sublicense information file." },
		{ "SIlblBack", "Back" },
		
		//Client details table column labels
		{ "lblClientIP", "Client/Access Mode" },
		{ "lblClientUserName", "User Name" },
		{ "lblClientLogTime", "Client Login Time" },
		{ "lblClientPID", "Client Process ID" },
		
		//Sublicense details table column labels
		{ "lblSLCellAddress", "Cell Address" },
		{ "lblSLInUse", "Number in Use" },
		{ "lblSLLimit", "Limit" },
		
		//Delete Action
		{ "lblDelete", "Cancel"	},
		{ "mDelete", "Cancel License Session"	},
		{ "Max_Error_Msg", "You cannot cancel more than 10 licenses in one attempt."},
		{ "Min_Error_Msg", "Please select the licenses to be canceled."},
		{ "mCancelFootNote", "Cannot display login time and process ID for the clients using Sentinel driver-based access modes (" +
				"like SP_DRIVER_MODE for UltraPro clients and RNBO_SPN_DRIVER for SuperPro clients; these modes do not " +
				"require Sentinel Protection Server to access the keys). The licenses issued to such clients cannot be canceled " +
				"in Sentinel License Monitor." },
		
} ; 
}
