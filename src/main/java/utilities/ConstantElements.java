/*
 * Shared constants for the key information and configuration pages: file names fetched relative to
 * the applet code base, XML tag names, default ports, protocol bit flags, list limits and message
 * texts for input checks. KeyInfoApplet reads the key type codes and their labels, SERVER_VERSION,
 * KEYS_INFO_XML_FILE and KEY_INFO_HTML. KeysRow reads LICENSE_INFO_HTML_FILE.
 */
package utilities;

public class ConstantElements {

    public static final boolean _DEBUG = false;

    /**
     * KeyInfoApplet appends this to the version label only when the downloaded XML has no
     * ServerVersion value.
     */
    public static final String SERVER_VERSION = "1.3.2.0";

    //DIRECTORIES and FILE EXTENSION
    public static final String LOG_EXTENSION = "log";

    //XML file names used in Java Applets
    public static final String LICENSE_USAGE_XML_FILE = "licenseusage.xml";
    public static final String LICENSE_USAGE_HTML_FILE = "licenseUsages.html";
    public static final String LICENSE_INFO_XML_FILE = "licenseinfo.xml";
    /**
     * KeysRow builds the license link as codeBase + this name + "?" + deviceID, so device 7 gives
     * "licenseinfo.html?7" under the code base.
     */
    public static final String LICENSE_INFO_HTML_FILE = "licenseinfo.html";
    public static final String UPDATE_CONFIG_HTML_FILE = "configuration.html";
    /**
     * The refresh button asks the applet context to show codeBase + this page.
     */
    public static final String KEY_INFO_HTML = "keyinfo.html";

    /**
     * fillRow compares the parsed KeyType value with these codes: 3 selects sentinelKeysText, 4
     * selects sentinelXMKeysText, and any other integer selects sentinelKeysUnknownText.
     */
    public static final int SENTINEL_KEY_TYPE = 3;
    public static final int SENTINEL_XM_KEY_TYPE = 4;
    public static final String sentinelXMKeysText = new String("Sentinel XM Key");
    public static final String sentinelKeysText = new String("Sentinel Key");
    public static final String sentinelKeysUnknownText = new String("Unknown");
    public static final int I_MAX_FILE_SIZE = 32;
    public static final int I_MAX_ADDRESS_SIZE = 128;

    /**
     * getKeyInfoXML_File_from_Server fetches this file from the code base. The applet then reads
     * the ServerVersion, KeyDetails, DeviceID, SerialNumber, KeyType, HardLimit and LicenseInUse
     * tags from it.
     */
    public static final String KEYS_INFO_XML_FILE = "keyinfo.xml";
    /**
     * Constants used for the new Configuration page
     */
    public static final String CONFIGURATION_XML_FILE = "sntlconfigsrvr.xml";
    /**
     * Tag names are matched as plain strings, so a change here must match the element names used
     * in CONFIGURATION_XML_FILE.
     */
    public static final String CNFGR_TAG_DISCARD = "ConfigDiscard";
    public static final String CNFGR_TAG_PROTOCOLS = "Protocols";
    public static final String CNFGR_TAG_PORT = "ConfigurePort";
    public static final String CNFGR_TAG_SKLMPORT = "ConfigureLicenseMonitorPort";
    public static final String CNFGR_TAG_RESPONSE_LOG = "LogClientRequestResponse";
    public static final String CNFGR_TAG_ERROR_LOG = "LogErrors";
    public static final String CNFGR_TAG_AL = "AuthenticatedUsers";
    public static final String CNFGR_TAG_AU = "AuthorizedUser";
    public static final String CNFGR_TAG_ASAS = "AllowedSiteAddress";
    public static final String CNFGR_TAG_ASA = "AllowedSite";
    public static final String CNFGR_TAG_BSAS = "BlockedSiteAddress";
    public static final String CNFGR_TAG_BSA = "BlockedSite";


    public static final String MAIN_INDEX_PAGE = "welcome.html";

    /**
     * The default ports are kept as strings, not ints. They differ (7001 and 7002), in line with
     * the rule stated in SHK_STR_003.
     */
    public static final String DEFAULT_SERVER_PORT = "7001";
    public static final String DEFAULT_SKLM_PORT = "7002";

    /**
     * Constants used to manage the Data Protocols TCP/IP and IPX
     */
    public static final int I_SP_TCP_PROTOCOL = 0x1;
    /**
     * Each flag is a distinct power of two, so flags can be OR-ed into one mask and tested with &.
     * For example, TCP | TCP6 is 0x1 | 0x8 = 0x9, and 0x9 & I_SP_IPX_PROTOCOL is 0.
     */
    public static final int I_SP_IPX_PROTOCOL = 0x2;
    public static final int I_SP_NETBEUI_PROTOCOL = 0x4;
    public static final int I_SP_TCP6_PROTOCOL = 0x8;

    public static final int I_MAXIMUM_IP_USERS = 32;
    public static final int I_MAXIMUM_ALLOWED_SITES = 32;
    public static final int I_MAXIMUM_BLOCKED_SITES = 32;

    public static final String[] dataProtocols = {"SP_TCP_PROTOCOL", "SP_TCP6_PROTOCOL"};

    public static final String REMOVE_MESSAGE = "REMOVE_ALL_USERS";
    public static final String REMOVE_ALLOWED_SITES = "REMOVE_ALL_ALLOWED_SITES";
    public static final String REMOVE_BLOCKED_SITES = "REMOVE_ALL_BLOCKED_SITES";

    /**
     * Texts containing %d are format patterns for one int: String.format(SHK_STR_013,
     * I_MAXIMUM_IP_USERS) gives "Cannot add more than 32 users.". SHK_STR_010, 011 and 018 end in
     * a space, so the offending value can be appended directly.
     */
    public static final String SHK_STR_001 = "The name of log file cannot be more than %d characters long.";
    public static final String SHK_STR_002 = "The name of response log file cannot be more than %d characters long.";
    public static final String SHK_STR_003 = "SKLM and server port should not be same.";
    public static final String SHK_STR_004 = "Please select a valid value for SKLM Port";
    /**
     * The embedded \n splits this prompt across two lines.
     */
    public static final String SHK_STR_005 = "Specifying 0 as value shall disable the\nSKLM main thread, do you wish to continue?";
    public static final String SHK_STR_006 = "Please define a valid value >= 1024.";
    public static final String SHK_STR_007 = "Please define a valid value >= 1024 and < 65535";
    public static final String SHK_STR_008 = "Please select a valid value for Server Port";
    public static final String SHK_STR_009 = "Specifying 0 as value shall disable the\nserver main thread, do you wish to continue?";
    public static final String SHK_STR_010 = "Invalid IP address found ";
    public static final String SHK_STR_011 = "Please remove duplicate values ";
    public static final String SHK_STR_012 = "Please remove any empty newline or space(s)";

    public static final String SHK_STR_013 = "Cannot add more than %d users.";
    public static final String SHK_STR_014 = "Invalid input!";
    public static final String SHK_STR_015 = "Cannot add more than %d allowed sites.";
    public static final String SHK_STR_016 = "Cannot add more than %d blocked sites.";
    public static final String SHK_STR_017 = "Allowed sites and blocked sites should not contain the same values.";
    public static final String SHK_STR_018 = "Invalid IP range found ";
    public static final String SHK_STR_019 = "The site address cannot be more than %d characters long.";
    public static final String SHK_STR_020 = "The allowed site address values should match the select of protocols.";
    public static final String SHK_STR_021 = "The blocked site address values should match the select of protocols.";
}
