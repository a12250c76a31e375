/*
 * A classifier that is a type parameter, exposing its declared variance.
 */
package unnamed;

public interface TypeParameterModel extends ClassifierModel {
    VarianceKind variance();
}
