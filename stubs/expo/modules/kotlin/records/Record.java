// Stand-in for Expo modules' Record: marks a class whose @Field members are filled from a JS object.
package expo.modules.kotlin.records;

public interface Record {
}
