/*
 * Lists content screens, each pairing a short content identifier with a Japanese display name.
 * Both values are set once per constant in the constructor and read back through the two getters.
 */
package jp.gr.shimamura.shimacolle.model.repro;

public enum ReproContentType {
    displayNotice("notice", "お知らせ"),
    displayTutorial01("tutorial01", "チュートリアル1"),
    displayTutorial02("tutorial02", "チュートリアル2"),
    displayTutorial03("tutorial03", "チュートリアル3"),
    displayFAQ("faq", "よくあるご質問"),
    displayTerms("terms", "利用規約"),
    displayPrivacyPolicy("privacy", "プライバシーポリシー"),
    displayItemListMore("itemlist_more", "商品一覧スクロール"),
    displayOrderList("orderlist", "注文ステータス一覧"),
    displayOrderDetail("orderSequence", "注文ステータス詳細"),
    displayCart("cart", "カート"),
    displayItemList("itemlist", "商品一覧");


    /**
     * These fields are package-private and not final, so code in this package could reassign them
     * on the shared enum constants.
     */
    String contentId;
    String contentName;

    ReproContentType(String contentId, String contentName) {
        this.contentId = contentId;
        this.contentName = contentName;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentName() {
        return contentName;
    }
}
