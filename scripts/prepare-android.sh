#!/usr/bin/env bash
# Gradle の Android プラグインがする分を Maven の中で行う:
# AAR の展開 (classes.jar を target/classes へ)、aapt による R と resources.ap_、BuildConfig、
# Robolectric が読む test_config.properties、ショップ代替サーバ用の TLS 証明書と hosts ファイル。
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
gen=$target/generated-sources/aapt
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/aar" "$gen" "$target/assets" "$target/test-classes/com/android/tools"

res=(-S src/main/res)
packages=()
for aar in "$target"/aars/*.aar; do
    dir=$target/aar/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$target/classes"
        done
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

# テストだけが使う AAR (androidx.test の monitor など) はテストのクラスパスへ
for aar in "$target"/test-aars/*.aar; do
    [ -f "$aar" ] && unzip -q -o -p "$aar" classes.jar > "$target/test-aar.jar" \
        && unzip -q -o "$target/test-aar.jar" -x 'META-INF/*' -d "$target/test-classes"
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I "$framework" -J "$gen" -F "$target/resources.ap_"

cat > "$gen/jp/shimacolle/BuildConfig.java" <<'EOF'
package jp.shimacolle;

public final class BuildConfig {
    public static final String APPLICATION_ID = "jp.shimacolle";
    public static final String FLAVOR = "develop";
}
EOF

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$target/assets
android_custom_package=jp.shimacolle
EOF

# ショップ代替サーバ: アプリの URL のホスト名をこの機械に向け、自己署名証明書を信頼させる
tls=$target/stub-tls
hosts="stg.shop-app.example stg-img.shop-app.example www.fashion-store.example"
if [ ! -f "$tls/trust.p12" ]; then
    mkdir -p "$tls"
    keytool -genkeypair -alias shop -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
        -keystore "$tls/server.p12" -storepass changeit -dname "CN=stg.shop-app.example" \
        -ext "SAN=$(printf 'dns:%s,' $hosts | sed 's/,$//')" >/dev/null 2>&1
    keytool -exportcert -rfc -alias shop -keystore "$tls/server.p12" -storepass changeit -file "$tls/shop.crt" >/dev/null 2>&1
    keytool -importcert -noprompt -alias shop -file "$tls/shop.crt" -storetype PKCS12 \
        -keystore "$tls/trust.p12" -storepass changeit >/dev/null 2>&1
fi
echo "127.0.0.1 $hosts" > "$tls/hosts"
