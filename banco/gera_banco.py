#!/usr/bin/env python3
# Gera src/main/assets/BancoCompleto.db3: a tabela devocional, com uma linha para cada dia do ano
# (366, com 29 de fevereiro). Uso: python3 banco/gera_banco.py
import os
import sqlite3

MESES = ["janeiro", "fevereiro", "março", "abril", "maio", "junho", "julho", "agosto",
         "setembro", "outubro", "novembro", "dezembro"]
DIAS_NO_MES = [31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31]

VERSICULOS = [
    "O Senhor é o meu pastor; nada me faltará. (Salmos 23:1)",
    "Porque Deus amou o mundo de tal maneira que deu o seu Filho unigênito. (João 3:16)",
    "Tudo posso naquele que me fortalece. (Filipenses 4:13)",
    "Entrega o teu caminho ao Senhor; confia nele, e ele tudo fará. (Salmos 37:5)",
    "Confia no Senhor de todo o teu coração. (Provérbios 3:5)",
    "Vinde a mim, todos os que estais cansados e oprimidos, e eu vos aliviarei. (Mateus 11:28)",
    "O amor é sofredor, é benigno. (1 Coríntios 13:4)",
    "Lâmpada para os meus pés é a tua palavra e luz para o meu caminho. (Salmos 119:105)",
    "Não temas, porque eu sou contigo. (Isaías 41:10)",
    "Buscai primeiro o Reino de Deus e a sua justiça. (Mateus 6:33)",
    "Deus é o nosso refúgio e fortaleza, socorro bem presente na angústia. (Salmos 46:1)",
    "Alegrai-vos sempre no Senhor; outra vez digo: alegrai-vos. (Filipenses 4:4)",
    "Eu sou o caminho, e a verdade, e a vida. (João 14:6)",
    "Todas as coisas contribuem juntamente para o bem daqueles que amam a Deus. (Romanos 8:28)",
    "Os que esperam no Senhor renovarão as suas forças. (Isaías 40:31)",
    "Deixo-vos a paz, a minha paz vos dou. (João 14:27)",
    "Lançando sobre ele toda a vossa ansiedade, porque ele tem cuidado de vós. (1 Pedro 5:7)",
    "Este é o dia que fez o Senhor; regozijemo-nos e alegremo-nos nele. (Salmos 118:24)",
    "Sê forte e corajoso; não temas, porque o Senhor teu Deus é contigo. (Josué 1:9)",
    "As misericórdias do Senhor se renovam cada manhã. (Lamentações 3:22-23)",
    "Orai sem cessar. (1 Tessalonicenses 5:17)",
    "Em tudo dai graças. (1 Tessalonicenses 5:18)",
    "Ainda que eu andasse pelo vale da sombra da morte, não temeria mal algum. (Salmos 23:4)",
    "Bem-aventurados os pacificadores, porque serão chamados filhos de Deus. (Mateus 5:9)",
    "O Senhor é a minha luz e a minha salvação; a quem temerei? (Salmos 27:1)",
    "Amarás o teu próximo como a ti mesmo. (Mateus 22:39)",
    "A fé é o firme fundamento das coisas que se esperam. (Hebreus 11:1)",
    "Clama a mim, e responder-te-ei. (Jeremias 33:3)",
    "Ensina-nos a contar os nossos dias, de tal maneira que alcancemos corações sábios. (Salmos 90:12)",
    "Se Deus é por nós, quem será contra nós? (Romanos 8:31)",
    "Eis que eu estou convosco todos os dias, até a consumação dos séculos. (Mateus 28:20)",
]

REFLEXOES = [
    "entregue a Deus os planos do ano que começa.",
    "lembre-se de que a graça de Deus basta em cada dia.",
    "deixe que a Palavra renove a sua mente.",
    "olhe para a cruz e veja o tamanho do amor de Deus.",
    "seja grato pelas pessoas que Deus colocou ao seu lado.",
    "descanse no cuidado do Pai, que conhece as suas necessidades.",
    "persevere na oração, mesmo quando a resposta demora.",
    "sirva ao próximo com alegria e humildade.",
    "guarde o coração, porque dele procedem as saídas da vida.",
    "permita que Deus transforme as suas dificuldades em testemunho.",
    "reconheça as bênçãos que você recebeu ao longo do caminho.",
    "celebre a esperança que nasceu em Belém.",
]

ORACOES = [
    "Senhor, obrigado por este novo dia. Guia os meus passos. Amém.",
    "Pai querido, enche o meu coração de paz e de fé. Amém.",
    "Senhor Jesus, ensina-me a amar como tu amas. Amém.",
    "Deus de amor, fortalece a minha família e o meu lar. Amém.",
    "Espírito Santo, dá-me sabedoria para as escolhas de hoje. Amém.",
    "Senhor, acalma a minha ansiedade e renova as minhas forças. Amém.",
    "Pai, que a tua vontade seja feita na minha vida. Amém.",
]


def linhas():
    for mes in range(1, 13):
        for dia in range(1, DIAS_NO_MES[mes - 1] + 1):
            mensagem = VERSICULOS[(dia - 1 + 7 * mes) % len(VERSICULOS)]
            reflexao = "Neste dia %d de %s, %s" % (dia, MESES[mes - 1], REFLEXOES[mes - 1])
            oracao = ORACOES[(dia + mes) % len(ORACOES)]
            yield dia, mes, mensagem, reflexao, oracao


def main():
    destino = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "assets", "BancoCompleto.db3")
    if os.path.exists(destino):
        os.remove(destino)
    banco = sqlite3.connect(destino)
    banco.execute("CREATE TABLE devocional (DIA INTEGER, MES INTEGER, MENSAGEM TEXT, REFLEXAO TEXT, ORACAO TEXT)")
    banco.executemany("INSERT INTO devocional (DIA, MES, MENSAGEM, REFLEXAO, ORACAO) VALUES (?, ?, ?, ?, ?)", linhas())
    banco.commit()
    banco.close()


if __name__ == "__main__":
    main()
