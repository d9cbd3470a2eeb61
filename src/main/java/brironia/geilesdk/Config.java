package brironia.geilesdk;

public class Config {
    /**
     * The app's id on WeChat's open platform.
     */
    public static final String WX_APP_ID = "";
    private static final String H5_HOME = "https://mall.vendor.example/";

    /**
     * The page the shop screen opens when it is given none.
     */
    public static String getH5URL() {
        return H5_HOME + "?source=app";
    }

    /**
     * The shop's home address, without the query of getH5URL.
     */
    public static String getH5URLNof() {
        return H5_HOME;
    }
}
