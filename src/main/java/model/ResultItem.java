package model;

/**
 * One key and value row of a calculator result list.
 */
public class ResultItem {

    public final String key;
    public final String value;

    public ResultItem(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
