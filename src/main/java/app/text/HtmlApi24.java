package app.text;

/**
 * HtmlParser under the name some lists import.
 */
public class HtmlApi24 extends HtmlParser {
}
