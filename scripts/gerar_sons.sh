#!/bin/sh
# Sons de notificação PROVISÓRIOS (placeholders): bipes senoidais curtos e
# baixos, gerados localmente por este script com o sox (nada é baixado).
# Substitua pelos sons definitivos quando existirem.
# Requer: sox e libsox-fmt-all (apt-get install -y sox libsox-fmt-all)
set -e
DIR="$(cd "$(dirname "$0")/.." && pwd)/src/main/res/raw"
mkdir -p "$DIR"
# nome:frequência(Hz) — não há som no id 0x7f0c0002
for par in som_entrega:440 som_principal:523 som_solicitacao_nova:587 som_mototaxi:659 som_app_parado:698 som_mensagem_informativa:784 som_toque_telefone:880; do
    nome=${par%%:*}
    freq=${par#*:}
    sox -n -r 8000 -c 1 "$DIR/$nome.ogg" synth 0.4 sine "$freq" vol 0.3
done
echo "Sons gerados em $DIR"
