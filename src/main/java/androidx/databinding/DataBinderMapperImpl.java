package androidx.databinding;

/**
 * The mapper DataBindingUtil creates (it names this class). Merges the app's mapper, which maps
 * the app's layouts to their bindings and adds the base adapters' mapper as a dependency.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new app.tornevex.shoppingcalculator.DataBinderMapperImpl());
  }
}
