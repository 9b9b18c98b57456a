package app.dependency;

/**
 * Something the app needs that may be missing; MissingDependencyException names it.
 */
public interface Dependency {
}
