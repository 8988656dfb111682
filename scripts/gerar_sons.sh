#!/bin/sh
# Sons de notificação PROVISÓRIOS (placeholders): bipes senoidais curtos e
# baixos, gerados localmente por este script com o sox (nada é baixado).
# Substitua pelos sons definitivos quando existirem.
# Requer: sox e libsox-fmt-all (apt-get install -y sox libsox-fmt-all)
set -e
DIR="$(cd "$(dirname "$0")/.." && pwd)/src/main/res/raw"
mkdir -p "$DIR"
# nome:frequência(Hz) — não existe som2
for par in som0:440 som1:523 som3:587 som4:659 som5:698 som6:784 som7:880; do
    nome=${par%%:*}
    freq=${par#*:}
    sox -n -r 8000 -c 1 "$DIR/$nome.ogg" synth 0.4 sine "$freq" vol 0.3
done
echo "Sons gerados em $DIR"
