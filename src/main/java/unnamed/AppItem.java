package unnamed;

/**
 * One entry of the "more apps" list. The field names are the keys of the JSON stored in
 * preferences.
 */
public class AppItem {
    public String name;
    public String appLink;
    public String accountLink;
    public String iconUrl;
}
