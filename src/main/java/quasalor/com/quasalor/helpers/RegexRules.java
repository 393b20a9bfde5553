package quasalor.com.quasalor.helpers;

/**
 * The owner of a set of RegexRule objects (each rule keeps a reference to it).
 */
public class RegexRules {
}
