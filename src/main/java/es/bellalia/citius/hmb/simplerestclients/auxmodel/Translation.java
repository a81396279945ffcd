/*
 * Holds a language code and can present itself as the model Translation type. The adapter forwards
 * get and set of the code to the wrapped instance, so writes through the adapter change the
 * original.
 */
package es.bellalia.citius.hmb.simplerestclients.auxmodel;

public class Translation {
    public String languageCode;

    public static class TranslationAdapter<T extends Translation> extends es.bellalia.citius.hmb.model.Translation {
        private T auxTranslation = null;

        public TranslationAdapter(T auxTranslation){
            this.auxTranslation = auxTranslation;
        }

        @Override
        public void setLanguageCode(String languageCode) {
            this.auxTranslation.languageCode = languageCode;
        }

        @Override
        public String getLanguageCode() {
            return this.auxTranslation.languageCode;
        }

        public T getAuxTranslation(){
            return this.auxTranslation;
        }
    }

    /**
     * clazz is not read; it only lets the caller choose T.
     */
    public <T extends Translation> TranslationAdapter<T> asModelTranslation(Class<T> clazz) {
        return new TranslationAdapter<>((T) this);
    }
}
