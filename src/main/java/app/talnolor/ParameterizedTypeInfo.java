/*
 * Describes a parameterized type through its classifier, argument projections and nullable
 * marking.
 */
package app.talnolor;

import java.util.List;

public interface ParameterizedTypeInfo extends AnnotatedElementInfo {
    List<TypeProjectionInfo> getArguments();

    ClassifierInfo getClassifier();

    boolean isMarkedNullable();
}
