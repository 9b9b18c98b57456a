package app.error;

import app.dependency.Dependency;

/**
 * An unchecked exception that carries the absent Dependency; its message is "Missing " followed by
 * String.valueOf of it, so a null dependency reads "Missing null".
 */
public final class MissingDependencyException extends UnsupportedOperationException {
    private final Dependency dependency;
    public MissingDependencyException(Dependency dependency) {
        super();
        this.dependency = dependency;
    }

    @Override
    public final String getMessage() {
        return "Missing " + String.valueOf(this.dependency);
    }
}
