package model;

/** An app the "more apps" screen offers: its store link, name and icon drawable. */
public class AppItem {
    public String link;
    public String name;
    public int icon;

    public AppItem(String link, String name, int icon) {
        this.link = link;
        this.name = name;
        this.icon = icon;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
