/*
 * Maps a promo id to its promo item carrying a fixed message. Any unknown id gives null, so
 * callers must check before use.
 */
package lorvivio.learngerman;

public class PromoFactory {

    static PromoItem createPromo(String promoId) {
        switch (promoId) {
            case "paid_turkish": return new TurkishPromo("هل تريد إزالة الإعلانات؟ الآن يمكنك شراء التطبيق بدون إعلانات مقابل مبلغ قليل جداً");
            case "letters_game": return new LettersGameItem("أضفنا لعبة جديدة للتمرّن على كتابة الأحرف، يمكنك تجربتها في قسم الأحرف");
            case "english_app": return new EnglishPromo("هل تريد تعلّم اللغة الإنجليزية؟");
            default: return  null;
        }
    }
}
