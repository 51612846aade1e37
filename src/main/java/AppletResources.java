/*
 * Supplies the applet's display texts as a ListResourceBundle that pairs each lookup key with its
 * English text. KeyInfoApplet calls ResourceBundle.getBundle("AppletResources") and reads the
 * probe key "key" to confirm that a bundle was found. It then takes headings, footnotes, the
 * button caption and error messages from the bundle by key. This base name is the last fallback
 * when no locale-specific class, such as AppletResources_en, matches the default locale.
 */
import java.util.ListResourceBundle;

/**
 * Lookups are case-sensitive and must match the key strings the applet passes exactly. A key found
 * neither here nor in a parent bundle makes getString throw MissingResourceException, which only
 * the probe lookup in KeyInfoApplet catches.
 */
public class AppletResources extends ListResourceBundle {
	/**
	 * ResourceBundle.getBundle creates this class reflectively by its name, so the class must keep
	 * a public no-argument constructor.
	 */
	public AppletResources(){}
	
	/**
	 * Returns the shared static array itself, not a copy. ListResourceBundle reads it once to
	 * build its key table, so changing an entry after the first lookup does not change the text
	 * already served.
	 */
	public Object[][] getContents() { 
		 return aoStringPairs;
		 	 
	 } 

	/**
	 * Each inner array is one {key, text} pair, with the String key at index 0. The first pair is
	 * the probe; KeyInfoApplet only checks that it exists and discards its value. Keys named after
	 * KeyInfoApplet fields, such as mTopHeadingLabel or mRefresh, hold that component's text.
	 * Texts split across lines with + are joined into a single string at compile time.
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
