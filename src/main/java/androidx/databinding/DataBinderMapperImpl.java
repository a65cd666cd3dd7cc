package androidx.databinding;

/**
 * The mapper DataBindingUtil instantiates: it merges the app's mapper (which brings the adapters'
 * mapper through collectDependencies), as the data binding compiler would generate it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new solmenia.app.chromecast.DataBinderMapperImpl());
    }
}
