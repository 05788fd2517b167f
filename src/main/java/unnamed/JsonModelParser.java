package unnamed;

/**
 * Base of the parsers that turn a cached config JSON (home.json, sticker.json, promo.json) into a
 * list of T; each keeps it in the cache folder through ConfigStorage.
 */
public abstract class JsonModelParser<T> {
}
